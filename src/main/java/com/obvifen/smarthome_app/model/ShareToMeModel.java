/*
 * Holds a list of shared containers, each with its child entries, read through getters. roomId,
 * viewId and alias are also public fields, so other code can read or change them directly. Both
 * nested beans are Serializable, so a DataBean can travel in an Intent or Bundle together with its
 * children.
 */
package com.obvifen.smarthome_app.model;

import java.io.Serializable;
import java.util.List;

/**
 * The devices others share with me. roomId, viewId and alias are read as fields too.
 */
public class ShareToMeModel {
    /**
     * Stays null when nothing fills it, because it is not defaulted to an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String containerId;
        private String containerName;
        private String containerAvatar;
        private String phone;
        private String vendorCode;
        private String productCode;
        /**
         * Unlike the fields around them, these three are public and can be changed without a
         * setter. alias has no getter, so it is read only as a field.
         */
        public String roomId;
        public String viewId;
        public String alias;
        private boolean acceptStatus;
        /**
         * Declared as List, so a DataBean serializes only when the list filled in here is itself
         * serializable; otherwise writing it throws NotSerializableException.
         */
        private List<ChildrenListBean> childrenList;

        public String getContainerId() {
            return containerId;
        }

        public String getContainerName() {
            return containerName;
        }

        public String getContainerAvatar() {
            return containerAvatar;
        }

        public String getPhone() {
            return phone;
        }

        public String getVendorCode() {
            return vendorCode;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getViewId() {
            return viewId;
        }

        public boolean isAcceptStatus() {
            return acceptStatus;
        }

        public List<ChildrenListBean> getChildrenList() {
            return childrenList;
        }

        public static class ChildrenListBean implements Serializable {
            private String containerId;
            private String containerName;
            private String containerAvatar;
            public String roomId;
            public String viewId;
            /**
             * A boolean defaults to false, so an entry whose source omits acceptStatus reads as
             * false.
             */
            private boolean acceptStatus;

            public String getContainerId() {
                return containerId;
            }

            public String getContainerName() {
                return containerName;
            }

            public String getContainerAvatar() {
                return containerAvatar;
            }

            public String getRoomId() {
                return roomId;
            }

            public String getViewId() {
                return viewId;
            }

            public boolean isAcceptStatus() {
                return acceptStatus;
            }
        }
    }
}
