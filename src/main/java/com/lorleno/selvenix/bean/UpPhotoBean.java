/*
 * Carries a photo-upload answer: the BaseBean part plus a result of a host and a key, both
 * readable only through getters.
 */
package com.lorleno.selvenix.bean;

public class UpPhotoBean extends BaseBean {
    private UpPhotoResult result;

    public UpPhotoResult getResult() {
        return result;
    }

    public class UpPhotoResult {
        private String host;
        private String key;

        public String getHost() {
            return host;
        }

        public String getKey() {
            return key;
        }
    }
}
