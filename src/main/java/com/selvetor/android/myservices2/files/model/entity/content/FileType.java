/*
 * Maps the server's numeric file type codes to constants, through Gson's SerializedName values or
 * through getFileType for plain ints.
 */
package com.selvetor.android.myservices2.files.model.entity.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum FileType {
    @Expose
    @SerializedName("1")
    AUDIO,

    @Expose
    @SerializedName("2")
    VIDEO,

    @Expose
    @SerializedName("3")
    IMAGE,

    @Expose
    @SerializedName("4")
    WORD,

    @Expose
    @SerializedName("5")
    EXCEL,

    @Expose
    @SerializedName("6")
    TEXT_FILE,

    @Expose
    @SerializedName("7")
    PDF,

    @Expose
    @SerializedName("8")
    UNDEFINED,

    @Expose
    @SerializedName("9")
    PPT;

    /**
     * Codes 1 to 7 and 9 each map to their constant. Every other int goes through the default
     * branch to UNDEFINED. For example, 12 gives UNDEFINED, and so does 8, even though 8 has no
     * case of its own.
     */
    public static FileType getFileType(int fileType) {
        FileType type;

        switch (fileType) {
            case 1:
                type = AUDIO;
                break;

            case 2:
                type = VIDEO;
                break;

            case 3:
                type = IMAGE;
                break;

            case 4:
                type = WORD;
                break;

            case 5:
                type = EXCEL;
                break;

            case 6:
                type = TEXT_FILE;
                break;

            case 7:
                type = PDF;
                break;

            case 9:
                type = PPT;
                break;

            default:
                type = UNDEFINED;
                break;
        }

        return type;
    }
}
