// Stand-in for Tencent's live player (not served): the player keeps a field of this type and never uses it.
package com.tencent.rtmp;

public class TXLivePlayer {
}
