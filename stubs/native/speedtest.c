/* Stand-in for the native library "speedtest" of com.dalvetix.x.JniSpeedTest (not available): measures the download
 * speed from the server it is given (an http://host[:port]/path URL) and reports it through
 * SpeedTestClient.getInstance().dispatchResult(result), as {"server":..,"bytes":..,"millis":..,"kbps":..}
 * or {"server":..,"error":".."}. Built by scripts/native.sh with gcc. */
#include <jni.h>
#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

static volatile int stopped;

static long long now_millis(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

/* Downloads the URL, returning the body's byte count, or -1 with *error set. */
static long long download(const char *url, const char **error) {
    char host[256], port[16] = "80", path[1024] = "/";
    const char *p = strncmp(url, "http://", 7) == 0 ? url + 7 : url;
    size_t n = strcspn(p, ":/");
    if (n == 0 || n >= sizeof host) { *error = "bad server"; return -1; }
    memcpy(host, p, n); host[n] = 0; p += n;
    if (*p == ':') { size_t m = strcspn(++p, "/"); if (m >= sizeof port) m = sizeof port - 1; memcpy(port, p, m); port[m] = 0; p += m; }
    if (*p == '/') snprintf(path, sizeof path, "%s", p);

    struct addrinfo hints = {0}, *res;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &res) != 0) { *error = "unknown host"; return -1; }
    int fd = socket(res->ai_family, res->ai_socktype, res->ai_protocol);
    if (fd < 0 || connect(fd, res->ai_addr, res->ai_addrlen) != 0) {
        freeaddrinfo(res); if (fd >= 0) close(fd); *error = "connect failed"; return -1;
    }
    freeaddrinfo(res);
    char request[1400];
    int len = snprintf(request, sizeof request, "GET %s HTTP/1.0\r\nHost: %s\r\nConnection: close\r\n\r\n", path, host);
    if (send(fd, request, len, 0) != len) { close(fd); *error = "send failed"; return -1; }

    char buf[16384];
    long long total = 0, header = -1;   /* header: the bytes up to the blank line that ends the headers */
    unsigned int last = 0;
    ssize_t got;
    while (!stopped && (got = recv(fd, buf, sizeof buf, 0)) > 0) {
        for (ssize_t i = 0; i < got && header < 0; i++) {
            last = (last << 8) | (unsigned char) buf[i];
            if (last == 0x0d0a0d0a) header = total + i + 1;
        }
        total += got;
    }
    close(fd);
    if (stopped) { *error = "stopped"; return -1; }
    if (header < 0) { *error = "no response"; return -1; }
    return total - header;
}

JNIEXPORT void JNICALL Java_com_dalvetix_x_JniSpeedTest_native_1start_1speed_1test(JNIEnv *env, jobject self, jstring server) {
    const char *url = (*env)->GetStringUTFChars(env, server, NULL);
    const char *error = NULL;
    stopped = 0;
    long long start = now_millis();
    long long bytes = download(url, &error);
    long long millis = now_millis() - start;
    char result[1600];
    if (bytes < 0) snprintf(result, sizeof result, "{\"server\":\"%s\",\"error\":\"%s\"}", url, error);
    else snprintf(result, sizeof result, "{\"server\":\"%s\",\"bytes\":%lld,\"millis\":%lld,\"kbps\":%.1f}",
                  url, bytes, millis, bytes * 1000.0 / 1024.0 / (millis > 0 ? millis : 1));
    (*env)->ReleaseStringUTFChars(env, server, url);

    jclass type = (*env)->FindClass(env, "com/dalvetix/x/SpeedTestClient");
    jmethodID get = (*env)->GetStaticMethodID(env, type, "getInstance", "()Lcom/dalvetix/x/SpeedTestClient;");
    jmethodID dispatch = (*env)->GetMethodID(env, type, "dispatchResult", "(Ljava/lang/String;)V");
    jobject client = (*env)->CallStaticObjectMethod(env, type, get);
    (*env)->CallVoidMethod(env, client, dispatch, (*env)->NewStringUTF(env, result));
}

JNIEXPORT void JNICALL Java_com_dalvetix_x_JniSpeedTest_native_1stop_1speed_1test(JNIEnv *env, jobject self) {
    stopped = 1;
}
