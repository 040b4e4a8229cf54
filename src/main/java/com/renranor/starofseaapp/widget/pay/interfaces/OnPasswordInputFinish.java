/*
 * Single callback fired when the password input is complete.
 */
package com.renranor.starofseaapp.widget.pay.interfaces;

public interface OnPasswordInputFinish {
    public void inputFinish();
}
