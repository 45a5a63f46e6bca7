/*
 * Wraps a list of Data records, each a flat set of string fields, read and written only through
 * getters and setters. Nothing here checks or parses values, and ParentId is stored as text
 * without being resolved to another Data.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;

import java.util.List;

public class BookVersionBean extends BaseBean {
    /**
     * Null until setData; the getter returns the same list reference that was set.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Inner class, so creating an instance directly needs an enclosing BookVersionBean.
     */
    public class Data {
        private String grade;
        private String gradetype;
        private String namech;
        /**
         * ID and _id are separate fields; setting one never changes the other.
         */
        private String ID;
        private String subjecttype;
        private String info;
        private String _id;
        private String ParentId;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getParentId() {
            return ParentId;
        }

        public void setParentId(String parentId) {
            // No this prefix is needed here, because the parameter is parentId in lower case, so
            // ParentId names the field.
            ParentId = parentId;
        }

        public String getNamech() {
            return namech;
        }

        public void setNamech(String namech) {
            this.namech = namech;
        }

        public String getSubjecttype() {
            return subjecttype;
        }

        public void setSubjecttype(String subjecttype) {
            this.subjecttype = subjecttype;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getGradetype() {
            return gradetype;
        }

        public void setGradetype(String gradetype) {
            this.gradetype = gradetype;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
