// Stand-in for the Matisse library's Glide image engine (not served by any registry): selects Glide as the
// thumbnail loader. The stand-in's selection runs in the system picker, which draws its own thumbnails.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
