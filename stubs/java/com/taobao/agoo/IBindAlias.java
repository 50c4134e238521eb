// Stand-in for the push SDK's alias-bind callback (no registry serves the SDK).
package com.taobao.agoo;

/** Result of binding a user alias to the device. */
public interface IBindAlias {
    void onSuccess();

    void onFailure(String code, String message);
}
