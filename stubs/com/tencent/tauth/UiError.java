// Stand-in for Tencent QQ sign-in (com.tencent.tauth, not served): a login error.
package com.tencent.tauth;

public class UiError {
}
