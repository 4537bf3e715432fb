// Stand-in for UMeng social (com.umeng.socialize, not served): media attached to a share.
package com.umeng.socialize.media;

public interface UMediaObject {
}
