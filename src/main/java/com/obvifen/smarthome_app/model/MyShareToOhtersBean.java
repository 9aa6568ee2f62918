/*
 * Holds a list of shared containers, each with the accounts it is shared with, and exposes them
 * through getters only. Both nested beans are Serializable, so a container can be put into an
 * Intent or Bundle together with its account list.
 */
package com.obvifen.smarthome_app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The devices I share with others, each with the accounts it is shared with.
 */
public class MyShareToOhtersBean {
    /**
     * Stays null when nothing fills it, because no default is set here, so check it before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String containerId;
        private String containerName;
        private String containerAvatar;
        private String viewId;
        /**
         * Declared as ArrayList, which is Serializable, rather than List, so writing a DataBean
         * also writes this field.
         */
        private ArrayList<SharedAccountListBean> sharedAccountList;

        public String getContainerId() {
            return containerId;
        }

        public String getContainerName() {
            return containerName;
        }

        public String getContainerAvatar() {
            return containerAvatar;
        }

        public String getViewId() {
            return viewId;
        }

        public ArrayList<SharedAccountListBean> getSharedAccountList() {
            return sharedAccountList;
        }

        public static class SharedAccountListBean implements Serializable {
            private String containerId;
            private String accountId;
            private String avatar;
            private String alias;
            private String phone;
            private String acceptTime;
            /**
             * sharedStatus and acceptTime are kept as raw strings, and no format or range is
             * checked here.
             */
            private String sharedStatus;

            public String getContainerId() {
                return containerId;
            }

            public String getAccountId() {
                return accountId;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAlias() {
                return alias;
            }

            public String getPhone() {
                return phone;
            }

            public String getAcceptTime() {
                return acceptTime;
            }

            public String getSharedStatus() {
                return sharedStatus;
            }
        }
    }
}
