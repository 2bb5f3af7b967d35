// Stand-in for Audience Network's AdError: an ad service that is not rebuilt here.
package com.facebook.ads;

public class AdError {
}
