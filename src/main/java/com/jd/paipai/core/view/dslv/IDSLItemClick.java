/*
 * Declares a single callback method taking one int argument.
 */
package com.jd.paipai.core.view.dslv;

public interface IDSLItemClick {
    public void onDSLItemClick(int i);
}
