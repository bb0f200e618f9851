// Stand-in for the AdMob SDK's ad request, which no registry here serves: it asks for nothing.
package com.google.ads;

public class AdRequest {
}
