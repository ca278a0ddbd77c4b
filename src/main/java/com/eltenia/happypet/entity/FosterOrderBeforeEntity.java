/*
 * Holds a DataEntity with a banner string, a list of pets and a list of other services. Each
 * PetInfoEntity carries its own selected flag and may carry one ServiceInfoEntity, while
 * OtherServiceEntity rows give a service id, icon, name and price. All nested classes are static,
 * so they can be built without outer instances. Prices are Strings, so totals need parsing: a pet
 * service priced "80" plus another priced "30" gives 110 only after Integer.parseInt on each.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

public class FosterOrderBeforeEntity extends BaseEntity {


    /**
     * Null until setData runs; getData hands back the same reference.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static, unlike the inner classes in FosterListEntity and FosterHomePersonOrder, so it needs
     * no enclosing FosterOrderBeforeEntity.
     */
    public static class DataEntity {

        /**
         * A single String, not a list like the banner field in FindPetEntity.
         */
        private String foot_banner;
        private List<PetInfoEntity> pet_info;
        private List<OtherServiceEntity> other_service;

        public void setOther_service(List<OtherServiceEntity> other_service) {
            this.other_service = other_service;
        }

        public String getFoot_banner() {
            return foot_banner;
        }

        public void setFoot_banner(String foot_banner) {
            this.foot_banner = foot_banner;
        }

        public void setPet_info(List<PetInfoEntity> pet_info) {
            this.pet_info = pet_info;
        }

        public List<OtherServiceEntity> getOther_service() {
            return other_service;
        }

        public List<PetInfoEntity> getPet_info() {
            return pet_info;
        }

        /**
         * One pet row; selected is the only boolean and the only field given an explicit default.
         */
        public static class PetInfoEntity {

            /**
             * Per-row state that stays false until setSelected(true) is called on that row;
             * toggling one pet leaves the others unchanged, so collecting the chosen pets means
             * scanning the list for isSelected().
             */
            private boolean selected = false;
            private String uid;
            private String petid;
            private String breed;
            /**
             * breed_id and breedid are two separate fields with separate accessors; setting one
             * leaves the other unchanged, so code must read whichever one was filled.
             */
            private String breed_id;
            private String typename;
            private String breedid;
            private String icon;
            private String pettype;
            private String pet_name;
            private String birth;
            /**
             * A String, so checking it means String equality rather than a boolean test.
             */
            private String can_use_service;
            /**
             * Null when never set; check it before reading the service price.
             */
            private ServiceInfoEntity service_info;

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setPetid(String petid) {
                this.petid = petid;
            }

            public void setBreed(String breed) {
                this.breed = breed;
            }

            public void setBreed_id(String breed_id) {
                this.breed_id = breed_id;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }

            public void setBreedid(String breedid) {
                this.breedid = breedid;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setPettype(String pettype) {
                this.pettype = pettype;
            }

            public void setPet_name(String pet_name) {
                this.pet_name = pet_name;
            }

            public void setBirth(String birth) {
                this.birth = birth;
            }

            public void setCan_use_service(String can_use_service) {
                this.can_use_service = can_use_service;
            }

            public void setService_info(ServiceInfoEntity service_info) {
                this.service_info = service_info;
            }

            public String getUid() {
                return uid;
            }

            public String getPetid() {
                return petid;
            }

            public String getBreed() {
                return breed;
            }

            public String getBreed_id() {
                return breed_id;
            }

            public String getTypename() {
                return typename;
            }

            public String getBreedid() {
                return breedid;
            }

            public String getIcon() {
                return icon;
            }

            public String getPettype() {
                return pettype;
            }

            public String getPet_name() {
                return pet_name;
            }

            public String getBirth() {
                return birth;
            }

            public String getCan_use_service() {
                return can_use_service;
            }

            public ServiceInfoEntity getService_info() {
                return service_info;
            }

            /**
             * Has the same id, name and price fields as OtherServiceEntity but no icon; the two
             * types are unrelated, so converting between them means copying field by field.
             */
            public static class ServiceInfoEntity {
                /**
                 * foster_service_id : 21
                 * service_name : 美容
                 * service_price : 80
                 */

                private String foster_service_id;
                private String service_name;
                /**
                 * Kept as text, as in the sample above; parse it before adding it to a total.
                 */
                private String service_price;

                public void setFoster_service_id(String foster_service_id) {
                    this.foster_service_id = foster_service_id;
                }

                public void setService_name(String service_name) {
                    this.service_name = service_name;
                }

                public void setService_price(String service_price) {
                    this.service_price = service_price;
                }

                public String getFoster_service_id() {
                    return foster_service_id;
                }

                public String getService_name() {
                    return service_name;
                }

                public String getService_price() {
                    return service_price;
                }
            }
        }

        /**
         * Static nested row for an additional service; each value is a String returned exactly as
         * set.
         */
        public static class OtherServiceEntity {
            private String foster_service_id;
            private String icon; //图标
            private String service_name;
            /**
             * A text price such as "30" must become 30 through parsing before summing; a
             * non-numeric or null value makes Integer.parseInt throw NumberFormatException.
             */
            private String service_price;

            public void setFoster_service_id(String foster_service_id) {
                this.foster_service_id = foster_service_id;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public void setService_price(String service_price) {
                this.service_price = service_price;
            }

            public String getFoster_service_id() {
                return foster_service_id;
            }

            public String getIcon() {
                return icon;
            }

            public String getService_name() {
                return service_name;
            }

            public String getService_price() {
                return service_price;
            }
        }
    }
}
