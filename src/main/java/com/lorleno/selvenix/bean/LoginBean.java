/*
 * Carries a login answer: the BaseBean part plus a result with the user's login type, names, id,
 * password, access key, face picture address, nickname, wealth and level. No field here has a
 * setter, so code outside can only read them.
 */
package com.lorleno.selvenix.bean;

public class LoginBean extends BaseBean {
    private LoginResult result;

    public LoginResult getResult() {
        return result;
    }

    /**
     * An inner, non-static class, so each LoginResult belongs to a LoginBean instance; wealth and
     * level are ints and read as 0 when never set.
     */
    public class LoginResult {
        private String login_type;
        private String username;
        private String identity;
        private String user_id;
        private String password;
        private String accesskey;
        private String face_url;
        private String nick_name;
        private int wealth;
        private int level;

        public String getLogin_type() {
            return login_type;
        }

        public String getUsername() {
            return username;
        }

        public String getIdentity() {
            return identity;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getPassword() {
            return password;
        }

        public String getAccesskey() {
            return accesskey;
        }

        public String getFace_url() {
            return face_url;
        }

        public String getNick_name() {
            return nick_name;
        }

        public int getWealth() {
            return wealth;
        }

        public int getLevel() {
            return level;
        }
    }
}
