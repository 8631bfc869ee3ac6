/*
 * Serializable class that declares no fields or methods of its own.
 */
package com.android.ratelvideo.login.activity.otherlogin.entity;

import java.io.Serializable;

public class SinaUserInfo implements Serializable{
}
