package com.eltenia.happypet.entity.message;

/**
 * EventBus message: a service address was picked and stored in the Constants location fields; the
 * address pickers close.
 */
public class ServiceAddress {
}
