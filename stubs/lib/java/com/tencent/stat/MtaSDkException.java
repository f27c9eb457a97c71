// Stand-in for com.tencent.stat.MtaSDkException (Tencent MTA analytics).
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
