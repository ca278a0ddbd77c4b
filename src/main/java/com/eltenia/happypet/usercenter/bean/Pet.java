package com.eltenia.happypet.usercenter.bean;

import java.io.Serializable;

/**
 * 宠物 (a user's pet, also a breed entry of the breed lists)
 */
public class Pet implements Serializable {
}
