// Stand-in for the NiceDialog library's ViewConvertListener (not served by any registry): wires the views of a
// NiceDialog once its layout is inflated.
package com.shehuan.nicedialog;

public interface ViewConvertListener {
    void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
