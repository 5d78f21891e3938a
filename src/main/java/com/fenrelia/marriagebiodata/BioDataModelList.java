/*
 * Holds one biodata as plain serializable objects. BioDataModel keeps a person's single-value
 * fields as strings, relatives as UserProfile entries, and labelled details as UserDetailItem key
 * and value pairs grouped into lists. BioDataModelList wraps a list of such models behind a getter
 * and setter. Every class here implements Serializable, so any object later stored in these fields
 * must also be serializable for the whole graph to be written out.
 */
package com.fenrelia.marriagebiodata;

import java.io.Serializable;
import java.util.ArrayList;

public class BioDataModelList implements Serializable {

    /**
     * A mutable record with public fields and no constructor, so every field starts as null.
     * Whoever fills it must create each list before adding to it.
     */
    public static class BioDataModel implements Serializable {
        public String userName;
        public String userEmailId;
        public String userMobile;
        public String userCaste;
        public String userDOB;
        public String userBirthPlace;
        public String userCurrentPlace;
        public String userAddress;
        public String userEducation;
        public String userComplexion;
        public String userWorkExperience;
        public String userHeight;
        public String userZodiac;
        public String userIncome;
        public String userGotra;
        public String userReligion;
        public String userLifeGoal;
        public String userSalery;
        public String userLanguage;
        public String userPartnerPrefs;
        /**
         * Both paths are kept as plain strings, and nothing here checks that they point to an
         * existing file.
         */
        public String biodataFilePath;
        public String userOthers;
        public String profilePicPath;

        /**
         * Relatives use UserProfile, which pairs a relation label with a name, city and
         * profession.
         */
        public UserProfile userFather;
        public UserProfile userMother;
        public ArrayList<UserProfile> userEducationList;
        public ArrayList<UserProfile> userBrothers;
        public ArrayList<UserProfile> userBrothersInLaw;
        public ArrayList<UserProfile> userSisters;
        public ArrayList<UserProfile> userPaternal;
        public ArrayList<UserProfile> userMaternal;
        public ArrayList<UserProfile> userFamily;

        /**
         * Single labelled details use UserDetailItem, the same type the detail lists below hold.
         */
        public UserDetailItem userBloodGroup;
        public UserDetailItem userDiet;


        public ArrayList<UserDetailItem> personalInfoList;
        public ArrayList<UserDetailItem> culturalList;
        public ArrayList<UserDetailItem> bodyDetailsList;
        public ArrayList<UserDetailItem> workList;

        public ArrayList<UserDetailItem> educationList;

        public ArrayList<UserDetailItem> userAdditionalInformation;

    }

    /**
     * Both constructors set key and value. subValue stays null unless the three-argument form is
     * used.
     */
    public static class UserDetailItem implements Serializable {
        public String key, value;
        public String subValue;

        public UserDetailItem(String key, String value)
        {
            this.key = key;
            this.value = value;
        }
        public UserDetailItem(String key, String value, String subValue)
        {
            this.key = key;
            this.value = value;
            this.subValue = subValue;
        }
    }

    public static class UserProfile implements Serializable {
        public String userRelationName;
        public String userName;
        public String userCity;
        public String userProfession;

        /**
         * All four fields are stored as given, without any check, so null arguments stay null.
         */
        public UserProfile(String relationName, String name, String city, String profession) {
            this.userRelationName = relationName;
            this.userName = name;
            this.userCity = city;
            this.userProfession = profession;
        }
    }

    /**
     * The field is public and is also reached through the getter and setter. The setter keeps the
     * caller's list reference, so later changes to that list are visible here.
     */
    public ArrayList<BioDataModel> bioDataModelArrayList;

    public ArrayList<BioDataModel> getBioDataModelArrayList() {
        return bioDataModelArrayList;
    }

    public void setBioDataModelArrayList(ArrayList<BioDataModel> bioDataModelArrayList) {
        this.bioDataModelArrayList = bioDataModelArrayList;
    }
}
