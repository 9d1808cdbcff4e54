/*
 * OkHttp resolver that returns the system's addresses for a host, with all IPv4 addresses ahead of
 * the IPv6 ones.
 */
package com.quatevex.common.net.http;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * 解析域名时IPv4地址排在前面
 */
public class Ipv4FirstDns implements Dns {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            if (hostname == null) throw new UnknownHostException("hostname == null");
            try {
                List<InetAddress> list = new ArrayList<>();
                for (InetAddress address : InetAddress.getAllByName(hostname)) {
                    if (address instanceof Inet4Address) {
                        // Inserting at index 0 reverses the IPv4 entries: a resolved order of A, B
                        // gives B, A.
                        list.add(0,address);
                    } else {
                        list.add(address);
                    }
                }
                return list;
            } catch (Exception e) {
                // Every failure, an UnknownHostException included, is rethrown as a new one
                // carrying the original as its cause.
                UnknownHostException unknownHostException =
                        new UnknownHostException("Broken system behaviour");
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        }
}
