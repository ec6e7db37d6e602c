/*
 * Feeds parseRaw88String one text that holds several 88 lines, then checks in a single joined
 * string which names and value lists it collected and in what order.
 */
package com.mibedex.annotation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mibedex.annotation.dto.Enumeration;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class Parse88Test {

    @Test
    void readsEveryValueFormFromTheFirstLineOn() {
        List<Enumeration> found = new ArrayList<>();
        Parse88.parseRaw88String("88 QUOTED VALUE [[\"A, B]\"],[\"C\"]].\n"
                + "88 NUM VALUE [[5],[10]].\n"
                + "88 HEX-V VALUE [[0xC1F0]].\n"
                + "  88 ALL-V VALUE [[\"*\"ALL]].\n"
                + "88 RANGE VALUE [[1],[[2],[3]],[4]].\n"
                + "88 LOW-V VALUE [[0x00]].\n"
                + "88 HIGH-V VALUE [[0xFF]].\n"
                + "88 BROKEN [[1]].\n"
                + "88 NUM VALUE [[7]].", found);

        // Names come out last line first. The later NUM replaces the earlier one, and BROKEN,
        // which has no VALUE, yields nothing. 0x00 and 0xFF become LOW VALUE and HIGH VALUE, and
        // [[2],[3]] becomes the range 2 -> 3.
        assertEquals("NUM=[[7]] HIGH-V=[[HIGH VALUE]] LOW-V=[[LOW VALUE]] RANGE=[[1], [2 -> 3], [4]] "
                + "ALL-V=[[ALL \"*\"]] HEX-V=[[0xC1F0]] QUOTED=[[\"A, B]\"], [\"C\"]]",
                found.stream().map(e -> e.getName() + "=" + e.getValues()).collect(Collectors.joining(" ")));
    }
}
