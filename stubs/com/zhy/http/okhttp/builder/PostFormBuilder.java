// Stand-in for the OkHttpUtils library (not served): the form POST builder (multipart once a file is added).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final FormBody.Builder form = new FormBody.Builder();
    private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean hasFile;

    /** Adds a form field; a null value is left out. */
    public PostFormBuilder addParams(String key, String value) {
        if (value != null) {
            form.add(key, value);
            multipart.addFormDataPart(key, value);
        }
        return this;
    }

    /** Adds a file part. */
    public PostFormBuilder addFile(String name, String filename, File file) {
        String type = URLConnection.guessContentTypeFromName(filename);
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        multipart.addFormDataPart(name, filename, RequestBody.create(mediaType, file));
        hasFile = true;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = hasFile ? multipart.build() : form.build();
        return new RequestCall(builder.post(body).build());
    }
}
