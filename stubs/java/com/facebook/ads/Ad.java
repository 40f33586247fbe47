// Stand-in for the Facebook Audience Network Ad interface, written from the app's calls.
package com.facebook.ads;

public interface Ad {
}
