package com.nordavo.glowpadview;

public final class R {
	public static final class attr {
		/** Reference to an array resource that should be used to populate
           alternate targets to accessibility services */
        public static final int directionDescriptions=0x7f010002;
        /** Drawable resource. A Drawable object, such as a StateListDrawable. */
        public static final int handleDrawable=0x7f010003;
        /** Drawable resource. A Drawable object, such as a StateListDrawable. */
        public static final int outerRingDrawable=0x7f010004;
        /** Drawable resource. A Drawable object, such as a StateListDrawable. */
        public static final int pointDrawable=0x7f010005;

        // custom
        public static final int targetDrawables=0x7f010000;
        public static final int targetDescriptions=0x7f010001;
        public static final int innerRadius=0x7f010006;
        public static final int outerRadius=0x7f010007;
        public static final int glowRadius=0x7f010008;
        public static final int vibrationDuration=0x7f010009;
        public static final int snapMargin=0x7f01000a;
        public static final int feedbackCount=0x7f01000b;
        public static final int alwaysTrackFinger=0x7f01000c;
        public static final int jewelRadius=0x7f01000d;
		public static final int jewelOffset=0x7f01000e;
		public static final int jewelColor=0x7f01000f;

        
	}
	
    public static final class string {
		public static final int app_name=0x7f080075;
	}
    
    public static final class dimen {
    	// custom
        public static final int glowpadview_outerring_diameter=0x7f090003;
        public static final int glowpadview_target_placement_radius=0x7f090004;
        public static final int glowpadview_glow_radius=0x7f090005;
        public static final int glowpadview_snap_margin=0x7f090006;
        public static final int glowpadview_inner_radius=0x7f090007;
        public static final int glowpadview_margin_bottom=0x7f090008;
        public static final int glowpadview_margin_right=0x7f090009;
	}
    
    public static final class drawable {
    	public static final int ic_launcher=0x7f020038;
    	// custom
    	public static final int ic_lockscreen_handle_pressed=0x7f02003e;
    	public static final int ic_lockscreen_glowdot=0x7f02003c;
    	public static final int ic_lockscreen_handle_normal=0x7f02003d;
	}
    
    public static final class styleable {
    	public static final int AnalogClock_jewelRadius=0x00000000;
    	public static final int AnalogClock_jewelOffset=0x00000001;
    	public static final int AnalogClock_jewelColor=0x00000002;
    	
    	public static final int[] AnalogClock={
			attr.jewelRadius,
			attr.jewelOffset,
			attr.jewelColor,
    	};
    	
    	/**
         * @attr name android:gravity
         */
    	public static final int GlowPadView_android_gravity=0x00000000;
        /**
           Reference to an array resource that should be used to populate the set
           of targets around the lock widget
        */
        public static final int GlowPadView_targetDrawables=0x00000001;
        /**
           Reference to an array resource that should be used to populate the set
           of target descriptions
        */
        public static final int GlowPadView_targetDescriptions=0x00000002;
        /**
           Reference to an array resource that should be used to populate
           alternate targets to accessibility services
        */
        public static final int GlowPadView_directionDescriptions=0x00000003;
        /**
           Drawable used to indicate where and at what angle touch has occurred (shaped like arrow)
        */
        public static final int GlowPadView_handleDrawable=0x00000004;
        /**
           Drawable used to indicate outer ring that touch can move to activate a TAP action
        */
        public static final int GlowPadView_outerRingDrawable=0x00000005;
        /**
           Drawable used to indicate direction of ring that touch can interact with
        */
        public static final int GlowPadView_pointDrawable=0x00000006;
        /**
           Radius of inner target circle in dp
        */
        public static final int GlowPadView_innerRadius=0x00000007;
        /**
           Radius of outer target circle in dp
        */
        public static final int GlowPadView_outerRadius=0x00000008;
        /**
           Radius around circumference of rings that should glow when above a target
        */
        public static final int GlowPadView_glowRadius=0x00000009;
        /**
           Duration of vibration at end of gesture
        */
        public static final int GlowPadView_vibrationDuration=0x0000000a;
        /**
           Distance from target at which view should snap to snapMargin
        */
        public static final int GlowPadView_snapMargin=0x0000000b;
        /**
           Reference count for drawables which will animate out of view after an action happens
        */
        public static final int GlowPadView_feedbackCount=0x0000000c;
        /**
           When true, receive all touch events for duration of gesture, otherwise only when the finger is over the lock widget
        */
        public static final int GlowPadView_alwaysTrackFinger=0x0000000d;
        
    	public static final int[] GlowPadView={
    		android.R.attr.gravity,
    		attr.targetDrawables,
    		attr.targetDescriptions,
    		attr.directionDescriptions,
    		attr.handleDrawable,
    		attr.outerRingDrawable,
    		attr.pointDrawable,
    		attr.innerRadius,
    		attr.outerRadius,
    		attr.glowRadius,
    		attr.vibrationDuration,
    		attr.snapMargin,
    		attr.feedbackCount,
    		attr.alwaysTrackFinger,
    	};
    	
	};
}
