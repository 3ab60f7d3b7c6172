// Stand-in for part of the ad SDK that the project does not hold.
package com.oppo.mobad.biz.ui.data;

import java.io.Serializable;

/** One material of an ad, as a file the SDK has downloaded. */
public class MaterialFileData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String filePath;

    public MaterialFileData(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
