/*
 * Empty event posted on EventBus that makes FindMyPetActivity refresh its list.
 */
package com.eltenia.happypet.activity.mode_findmypet;

public class FindMyPetMessage {
    public FindMyPetMessage(){
    }
}
