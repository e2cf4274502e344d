// Stand-in for the OMID view tree walker as bundled in the ads SDK: h() starts or resumes
// walking, g() pauses it, j() stops it; it keeps that state.
package com.iab.omid.library.huawei.walking;

public class TreeWalker {
    private static final TreeWalker INSTANCE = new TreeWalker();
    public boolean walking;

    public static TreeWalker getInstance() {
        return INSTANCE;
    }

    public void h() {
        walking = true;
    }

    public void g() {
        walking = false;
    }

    public void j() {
        walking = false;
    }
}
