package com.lorridex.android.common;

import java.io.Serializable;

/**
 * Item type of the BaseResponse<Version> replies; those screens read only ret and token.
 */
public class Version implements Serializable {
	private static final long serialVersionUID = 1L;
}
