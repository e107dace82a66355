/*
 * Result holder for a list of attention entries, with a total count and a result code kept as
 * text. Each entry links a main object to a sub object by type and id strings and also carries the
 * sub object itself as WeatherBaby. Only plain getters and setters, with no parsing or checks.
 */
package com.lanrolix.slidingmenu.model;

import java.util.List;

public class AttentionModel {
    private int totalcount;
    /**
     * Text, not a number; nothing here parses or compares it.
     */
    private String resultcode;
    private List<AttentionDetailedModel> objects;


    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public List<AttentionDetailedModel> getObjects() {
        return objects;
    }

    public void setObjects(List<AttentionDetailedModel> objects) {
        this.objects = objects;
    }

    
    /**
     * Non-static inner class, so code outside needs an enclosing instance to create one, as in
     * outer.new AttentionDetailedModel().
     */
    public class AttentionDetailedModel {
        private int id;
        private String mainobjtype;
        private String mainobjid;
        private String subobjtype;
        private String subobjid;
        /**
         * The sub object itself, held next to its subobjtype and subobjid strings.
         */
        private WeatherBaby subobj;
        
        public int getId() {
            return id;
        }
        public void setId(int id) {
            this.id = id;
        }
        
        public String getMainobjtype() {
            return mainobjtype;
        }
        public void setMainobjtype(String mainobjtype) {
            this.mainobjtype = mainobjtype;
        }
        public String getMainobjid() {
            return mainobjid;
        }
        public void setMainobjid(String mainobjid) {
            this.mainobjid = mainobjid;
        }
        public String getSubobjtype() {
            return subobjtype;
        }
        public void setSubobjtype(String subobjtype) {
            this.subobjtype = subobjtype;
        }
        public String getSubobjid() {
            return subobjid;
        }
        public void setSubobjid(String subobjid) {
            this.subobjid = subobjid;
        }
		public WeatherBaby getSubobj() {
			return subobj;
		}
		public void setSubobj(WeatherBaby subobj) {
			this.subobj = subobj;
		}
        
        
        
    }
}
