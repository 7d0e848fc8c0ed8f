/*
 * Keeps the channels in a list addressed by 1-based id and serializes the whole set to JSON with
 * Gson. Every by-id accessor reads position id - 1, so channels must be added in id order starting
 * at 1. Id 0, or an id past the list size, throws IndexOutOfBoundsException.
 */
package com.fenmevo.wifirccontroller.core;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ChannelInfo {

    public ArrayList<Channel> channels;

    public ChannelInfo() {
        channels = new ArrayList<Channel>();
    }

    public void addChannel(Channel channel) {
        channels.add(channel);
    }

    public Channel getChannel(int id) {
        return channels.get( id - 1);
    }

    public int getChannelMaxValue(int id) {
        return channels.get(id - 1).getMaxValue();
    }

    public int getChannelMinValue(int id) {
        return channels.get(id - 1).getMinValue();
    }

    public int getChannelStartValue(int id) {
        return channels.get(id - 1).getStartValue();
    }

    public int getChannelValue(int id) {
        return channels.get(id - 1).getValue();
    }

    public void setChannelMaxValue(int id, int value) {
        channels.get(id - 1).setMaxValue(value);
    }

    public void setChannelMinValue(int id, int value) {
        channels.get(id - 1).setMinValue(value);
    }

    public void setChannelValue(int id, int value) {
        channels.get(id - 1).setValue(value);
    }

    /*
     * Converts the channel info to json
     */
    public String toJSON() {
    	Gson gson = new Gson();
    	// Gson writes the public channels list with each Channel's instance fields; the static TAG
    	// is skipped because Gson excludes static fields by default.
    	return gson.toJson(this);
    }
}
