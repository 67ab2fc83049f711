// Stand-in for the start call of a bundled third-party library that the app initialises in
// OpalViewApplication.onCreate; the library is not named or served, so this does nothing.
package com.a.a;

import android.content.Context;

public class a_2 {
    public static void a(Context context) {
    }
}
