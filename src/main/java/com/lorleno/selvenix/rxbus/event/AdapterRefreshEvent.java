package com.lorleno.selvenix.rxbus.event;

/**
 * The reader settings were saved: lists restyle their rows.
 */
public class AdapterRefreshEvent {
}
