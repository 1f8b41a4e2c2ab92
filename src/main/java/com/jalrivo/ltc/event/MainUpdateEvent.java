package com.jalrivo.ltc.event;

/**
 * FileName: com.jalrivo.ltc.event.MainUpdateEvent
 */
public class MainUpdateEvent {
}
