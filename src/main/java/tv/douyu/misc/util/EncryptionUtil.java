/*
 * Builds request URLs in two ways. One path adds fixed client and time parameters and hands
 * separate key and value arrays to the cached client's makeUrl. The other joins name=value pairs
 * straight onto a URL string. Both add their fixed parameters to the list they are given.
 */
package tv.douyu.misc.util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.model.bean.ParameterBean;

/**
 * @des 加密用到的帮助方法
 */
public class EncryptionUtil {
    public static String buildSignedUrl(String url,
                                        List<ParameterBean> lstParameters,
                                        List<ParameterBean> lstParameters2,
                                        boolean isDemo) {
        if (lstParameters == null) {
            lstParameters = new ArrayList<ParameterBean>();
        }
        // These are added to the caller's own list, so passing the same list twice repeats them.
        lstParameters.add(new ParameterBean("aid", "android1"));
        lstParameters.add(new ParameterBean("client_sys", "android"));
        // Seconds rounded down to a whole minute: 1000000123456 ms gives 1000000123 s, then
        // 16666668 minutes, then 1000000080.
        lstParameters.add(new ParameterBean("time", String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60)));

        // params
        String[] parameterKeys = new String[lstParameters.size()];
        String[] parameterValues = new String[lstParameters.size()];
        int i = 0;
        for (ParameterBean bean : lstParameters) {
            parameterKeys[i] = bean.paramName;
            // Only these values are URL-encoded, with the platform default charset; extra values
            // below pass through as given.
            parameterValues[i] = URLEncoder.encode(bean.paramValue);
            i++;
        }

        // extra params
        String[] extraKeys = null;
        String[] extraValues = null;
        // The extra arrays stay null when the second list is null or empty.
        if (lstParameters2 != null && lstParameters2.size() > 0) {
            extraKeys = new String[lstParameters2.size()];
            extraValues = new String[lstParameters2.size()];
            i = 0;
            for (ParameterBean bean : lstParameters2) {
                extraKeys[i] = bean.paramName;
                extraValues[i] = bean.paramValue;
                i++;
            }
        }

        String result = SoraApplication.getCachedDanmukuClient().makeUrl(SoraApplication.getInstance(), url, parameterKeys, parameterValues, extraKeys, extraValues, APIHelper.API_HOST_NAME_NONE, APIHelper.API_VALUE_TYPE_FIRST);

        LogUtil.info("ZC_EN", "url2:" + result);

        return result;
    }

    /***
     * 把参数拼接到url
     */
    public static String buildUrlString(String url, List<ParameterBean> lstParameters) {
        if (lstParameters == null) {
            lstParameters = new ArrayList<ParameterBean>();
        }
        lstParameters.add(new ParameterBean("client_sys", "android"));

        // Pairs go right after url with no separator, so url must already end with "?" or "&";
        // e.g. "api/x?" with a=1 gives "api/x?a=1&client_sys=android", with values not encoded.
        StringBuffer sb = new StringBuffer(url);
        for (int i = 0; i < lstParameters.size(); i++) {
            sb.append(lstParameters.get(i).paramName).append("=").append(lstParameters.get(i).paramValue);
            if (i < lstParameters.size() - 1) {
                sb.append("&");
            }
        }

        LogUtil.verbose("ZC_EN", "getUrlString:" + sb.toString());


        return sb.toString();
    }
}
