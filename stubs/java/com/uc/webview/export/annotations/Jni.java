// Stand-in for UC's com.uc.webview.export.annotations.Jni: marks classes the native side reaches.
package com.uc.webview.export.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Jni {
}
