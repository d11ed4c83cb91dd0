/*
 * Feature switches chosen per customer at build time. COMPANY is read from the generated
 * BuildConfig, and each method turns it into a boolean with a switch or an equality check, while
 * others return fixed values. The secure-file, temp path, clipboard path, font and SO path
 * accessors read whatever the host app has stored in the InterfaceManager singleton.
 */
package com.privenex.office.sdkapi;

import com.privenex.viewer.sdk.BuildConfig;

public class B2BConfig {
    /**
     * Fixed when the class is initialised; every switch below depends on it.
     */
    public static final eCOMPANY COMPANY = BuildConfig.COMPANY;

    /**
     * Licensing is on by default, and only the companies listed here turn it off.
     */
    public static boolean useLicense() {
        boolean bRet = true;

        switch (COMPANY) {
        case ASDEQLABS:
        case CISCO:
        case FIXMO_VIEWER:
        case GOLDMANSACHS:
        case MOBILITYLAB_VIEWER:
        case SKT_TOKTOK:
        case SYNCHRONOSS_VIEWER:
            bRet = false;
            break;
        default:
            break;
        }

        return bRet;
    }

    /**
     * False by default; only SKT_TOKTOK, INFOCUS and SOOSANINC get true.
     */
    public static boolean usePackageNameForLicense() {
        boolean bRet = false;

        switch (COMPANY) {
        case SKT_TOKTOK:
        case INFOCUS:
        case SOOSANINC:
            bRet = true;
            break;
        default:
            break;
        }

        return bRet;
    }

    /**
     * Custom UI is on unless COMPANY is one of the five listed.
     */
    public static boolean useCustomUI() {
        boolean bRet = true;
        switch (COMPANY) {
        case SKT_TOKTOK:
        case LG_CHEM:
        case SAMSUNG_POP:
        case SK_HYNIX:
        case SKT_SWING:
            bRet = false;
            break;
        default:
            break;
        }

        return bRet;
    }

    /**
     * SKT_TOKTOK always gets true; any other company takes the value of useMemo(), which returns
     * false, so the result is false for them.
     */
    public static boolean useOpenWithAnnotation() {
        boolean bRet = false;
        switch (COMPANY) {
        case SKT_TOKTOK:
            bRet = true;
            break;
        default:
            bRet = useMemo();
            break;
        }

        return bRet;
    }

    /**
     * True only for SKT_TOKTOK.
     */
    public static boolean useSave() {
        boolean bRet = false;
        switch (COMPANY) {
        case SKT_TOKTOK:
            bRet = true;
            break;
        default:
            bRet = false;
            break;
        }

        return bRet;
    }

    public static boolean useDrawing() {
        return false;
    }

    public static boolean useSlideVideoPlay() {
        return true;
    }

    public static boolean useSlideNote() {
        return true;
    }

    public static boolean useSlideShow() {
        return true;
    }

    public static boolean useSheetFixFrame() {
        return false;
    }

    public static boolean useSheetAutoFilter() {
        return false;
    }

    public static boolean useHyperLink() {
        return false;
    }

    public static boolean useMemo() {
        return false;
    }

    public static boolean useTextCopy() {
        return false;
    }

    /**
     * True only when the build is for SKT_SWING; minimizeFontList below uses the same test.
     */
    public static boolean useZoomLevel() {
        return COMPANY == eCOMPANY.SKT_SWING;
    }

    public static boolean minimizeFontList() {
        return COMPANY == eCOMPANY.SKT_SWING;
    }

    public static boolean useCustomPageNavi() {
        return COMPANY == eCOMPANY.LG_CHEM;
    }

    /**
     * True once a host has registered an implementation with setISecureFileIMP. After
     * releaseInstance the next getInstance creates a fresh manager with no implementation, so this
     * becomes false.
     */
    public static boolean useISecureFile() {
        return getISecureFile() != null;
    }

    public static ISecureFile getISecureFile() {
        return InterfaceManager.getInstance().getISecureFileIMP();
    }

    public static boolean useVideoPlayInMemoryOpen() {
        boolean bRet = false;
        switch(COMPANY) {
            case PIXELWORKS:
                bRet = false;
                break;
            default:
                break;
        }

        return bRet;
    }

    public static String getCustomTempPath() {
        return InterfaceManager.getInstance().getTempPath();
    }

    public static String getCustomClipboardPath() {
        return InterfaceManager.getInstance().getClipboardPath();
    }

    /**
     * Gets a copy made by InterfaceManager.getFonts, or null if no non-empty list was ever set.
     */
    public static String[] getCustomFont() {
        return InterfaceManager.getInstance().getFonts();
    }

    public static String getCustomSOPath() {
        return InterfaceManager.getInstance().getDownloadSO();
    }

    public static boolean useCRMark() {
        boolean bRet = false;

        switch(COMPANY) {
            case IONIC_VIEWER:
            case FIBERLINK_VIEWER:
                bRet = false;
                break;
            default:
                break;
        }

        return bRet;
    }

    /**
     * Any company not named in a method's switch gets that method's default value.
     */
    public enum eCOMPANY {
        DEFAULT_SDK_VIEWER,
        AIRWATCH_VIEWER,
        ASDEQLABS,
        CISCO,
        EJAN_VIEWER,
        FIBERLINK_VIEWER,
        FIXMO_VIEWER,
        FUJIXEROX,
        GOLDMANSACHS,
        INFINITE,
        INFOCUS,
        IONIC_VIEWER,
        JISU_VIEWER,
        LG_CHEM,
        MOBILITYLAB_VIEWER,
        PIXELWORKS,
        QUALYS,
        SAMSUNG_POP,
        SK_HYNIX,
        SKT_SWING,
        SKT_TOKTOK,
        SOOSANINC,
        SYNCHRONOSS_VIEWER,
        SYSMOSOFT,
        END_OF_LIST,
    }
}
