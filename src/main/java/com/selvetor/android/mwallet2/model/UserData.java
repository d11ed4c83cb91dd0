package com.selvetor.android.mwallet2.model;

import java.io.Serializable;

/**
 * Data of the signed-in user kept by the application class.
 */
public class UserData implements Serializable {
}
