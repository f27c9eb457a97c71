/*
 * Empty subclass of the social SDK's Weibo share callback activity; it adds no behavior of its
 * own.
 */
package com.galnerel.udt3;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
