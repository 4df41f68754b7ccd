/*
 * Static lists of dialog image paths for the banana and bonus pictures.
 */
package com.lanrario.g.jm2.resource;

import com.lanrario.g.jm2.resource.loader.ImageLoader;

public final class DialogImages
{
	static {
		// Runs once, when the class is first initialised. The created instance is not stored.
		new ImageLoader();
	}

	public static final String[] bananaImages = new String[]{
		"dialog/xiangjiao1.png",
		"dialog/xiangjiao2.png", 
		"dialog/xiangjiao3.png",
		"dialog/xiangjiao4.png"
	};
	
	public static final String[] bonusImages = new String[]{
			"dialog/jia15.png",
			"dialog/jia30.png", 
			"dialog/jia50.png"
	};
	
}
