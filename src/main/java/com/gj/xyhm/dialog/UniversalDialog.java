/*
 * Concrete dialog that passes its Builder straight to BaseDialog unchanged.
 */
package com.gj.xyhm.dialog;

import com.gj.xyhm.base.BaseDialog;

public class UniversalDialog extends BaseDialog {
    public UniversalDialog(Builder builder) {
        super(builder);
    }
}
