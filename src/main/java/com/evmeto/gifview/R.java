package com.evmeto.gifview;

public final class R {
	public static final class attr {
		public static final int freezesAnimation = 2130772029;
		public static final int gifSource = 2130772027;
		public static final int isOpaque = 2130772028;

	}
	public static final class string {
        public static final int app_name = 2131492901;
	}

    public static final class styleable {
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifTextureView = {2130772027, 2130772028};
        public static final int GifView_freezesAnimation = 0;
        public static final int[] GifView = {2130772029};
    }
}
