/*
 * Holds two constant tables of file entries: nativeLibraries lists ten .so names and dexFiles
 * lists three .dex names, and each row pairs a String name at index 0 with a Long at index 1.
 */
package cn.brivovia.library.assets;

public final class ResourceManifest {

    /**
     * Rows are untyped Object arrays, so a reader must cast index 0 to String and index 1 to Long.
     */
    public static final Object[][] nativeLibraries = {
        {
            "libandroid_uc_40.so",
            Long.valueOf(21616L)
        }, {
            "libandroid_uc_41.so",
            Long.valueOf(25716L)
        }, {
            "libandroid_uc_42.so",
            Long.valueOf(25716L)
        }, {
            "libandroid_uc_43.so",
            Long.valueOf(25716L)
        }, {
            "libandroid_uc_44.so",
            Long.valueOf(25736L)
        }, {
            "libandroid_uc_50.so",
            Long.valueOf(25736L)
        }, {
            "libskia_neon_uc.so",
            Long.valueOf(62540L)
        }, {
            "libucinfloator.so",
            Long.valueOf(74968L)
        }, {
            "libV8_UC.so",
            Long.valueOf(4259132L)
        }, {
            "libWebCore_UC.so",
            Long.valueOf(9923008L)
        }
    };
    /**
     * Uses the same two-column layout as nativeLibraries.
     */
    public static final Object[][] dexFiles = {
        {
            "browser_if.dex",
            Long.valueOf(124162L)
        }, {
            "core.dex",
            Long.valueOf(746494L)
        }, {
            "sdk_shell.dex",
            Long.valueOf(10203L)
        }
    };

}
