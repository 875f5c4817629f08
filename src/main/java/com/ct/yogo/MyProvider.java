/*
 * Subclasses the support FileProvider unchanged, giving the app its own provider class.
 */
package com.ct.yogo;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
