package com.lorridex.abase;

public final class R {
	public static final class color {
		public static final int sliding_tab_color=0x7f070048;

        /** touch backgroud color
         */
		public static final int background_tab_pressed=0x7f07000d;
	}
	public static final class drawable {
    	public static final int ic_launcher=0x7f020038;
    	public static final int tabs_pattern=0x7f02009c;
    	public static final int tabs_pattern_diagonal=0x7f02009d;
    	public static final int background_tab=0x7f02000a;
    	public static final int page_indicator=0x7f02007e;
    	public static final int page_indicator_focused=0x7f02007f;
	}
  
    public static final class string {
        public static final int app_name = 0x7f080075;
    }
    
    public static final class layout {
    	public static final int ad_view = 0x7f030001;
    }
    
    public static final class style {

	    public static final int AppBaseTheme = 0x7f060013;
	
	    /** Application theme. */
	    public static final int AppTheme = 0x7f060014;
    }
    
    public static final class id {
		public static final int linearLayout1=0x7f0b000f;
		public static final int iImage=0x7f0b0010;
    }

    public static final class styleable {
    	/**
         PagerSlidingTabStrip styleable from the PagerSlidingTabStrip attribute.
         */
    	public static final int[] PagerSlidingTabStrip=new int[]{
    		// android attr
    		android.R.attr.textColor,

    		// custom attr
    		attr.pstsIndicatorColor,
    		attr.pstsUnderlineColor,
    		attr.pstsDividerColor,
    		attr.pstsIndicatorHeight,
    		attr.pstsUnderlineHeight,
    		attr.pstsDividerPadding,
    		attr.pstsTabPaddingLeftRight,
    		attr.pstsScrollOffset,
    		attr.pstsTabBackground,
    		attr.pstsShouldExpand,
    		attr.pstsMaxIndicatorTabWidthRate,
    		attr.pstsTextAllCaps,
    	};
    	
    	/** 0 android:textColor */
    	public static final int PagerSlidingTabStrip_android_textColor=0;
    	/** 1 pstsIndicatorColor */
    	public static final int PagerSlidingTabStrip_pstsIndicatorColor=1;
    	/** 2 pstsUnderlineColor */
    	public static final int PagerSlidingTabStrip_pstsUnderlineColor=2;
    	/** 3 pstsDividerColor */
    	public static final int PagerSlidingTabStrip_pstsDividerColor=3;
    	/** 4 pstsIndicatorHeight */
    	public static final int PagerSlidingTabStrip_pstsIndicatorHeight=4;
    	/** 5 pstsUnderlineHeight */
    	public static final int PagerSlidingTabStrip_pstsUnderlineHeight=5;
    	/** 6 pstsDividerPadding */
    	public static final int PagerSlidingTabStrip_pstsDividerPadding=6;
    	/** 7 pstsTabPaddingLeftRight */
    	public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight=7;
    	/** 8 pstsScrollOffset */
    	public static final int PagerSlidingTabStrip_pstsScrollOffset=8;
    	/** 9 pstsTabBackground */
    	public static final int PagerSlidingTabStrip_pstsTabBackground=9;
    	/** 10 pstsShouldExpand */
    	public static final int PagerSlidingTabStrip_pstsShouldExpand=10;
    	/** 11 pstsMaxIndicatorTabWidthRate */
    	public static final int PagerSlidingTabStrip_pstsMaxIndicatorTabWidthRate=11;
    	/** 12 pstsTextAllCaps */
    	public static final int PagerSlidingTabStrip_pstsTextAllCaps=12;
    }

    public static final class attr {
    	/** the color of the indicator line in the tabs. */
		public static final int pstsIndicatorColor=0x7f010010;
		/** the color of the underline below the tabs. */
		public static final int pstsUnderlineColor=0x7f010011;
		/** the color of the separation lines between the tabs. */
		public static final int pstsDividerColor=0x7f010012;
		/** Reference to a dimension resource. Height of the indicator line. */
		public static final int pstsIndicatorHeight=0x7f010013;
		/** Reference to a dimension resource. Height of the underline below the tabs. */
		public static final int pstsUnderlineHeight=0x7f010014;
		/** Reference to a dimension resource. Separation between the tabs. */
		public static final int pstsDividerPadding=0x7f010015;
		/** Reference to a dimension resource. Horizontal padding between the each tab. */
		public static final int pstsTabPaddingLeftRight=0x7f010016;
		/** Reference to a dimension resource. Offset for the scroll when centering the tab. */
		public static final int pstsScrollOffset=0x7f010017;
		
		public static final int pstsTabBackground=0x7f010018;
	    public static final int pstsShouldExpand=0x7f010019;
	    public static final int pstsMaxIndicatorTabWidthRate=0x7f01001a;
	    public static final int pstsTextAllCaps=0x7f01001b;
    }
}
