// Stand-in for the owner of a screen's ads (ads are not rebuilt here): it holds no ad.
package com.bridefen.server.ctskey.function.ads;

public class OriginalAdOwner {
}
