package com.eltenia.happypet.entity.message;

/**
 * EventBus message: a foster order was placed; the screens leading to it close.
 */
public class C2cOrderAddSuccess {
}
