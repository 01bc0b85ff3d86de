/*
 * The stand-in server's commands for the base screen: the eat shop's payment (decmoney), the bank
 * (newgame), the chat (sayloc, sayto, near) and the admin panel (stelthon/stelthoff, kick, silence).
 * Answers come from the players' state; who is hidden or silenced is kept here, in memory.
 */
package com.game.stub;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class BaseCommands {

    private BaseCommands() {
    }

    public static void install(GameServer s) {
        Set<String> hidden = new HashSet<>();
        Map<String, Long> silencedUntil = new HashMap<>();

        s.on("decmoney", (se, a, raw) -> {
            Player p = se.player();
            int price = Integer.parseInt(a[1]);
            if (price < 0 || p.money < price) {
                se.send("decmoney/not possible");
                return;
            }
            p.money -= price;
            se.send("decmoney/ok");
        });
        s.on("newgame", (se, a, raw) -> {
            se.player().money = 1000;
            se.send("newgame/ok");
        });
        s.on("sayloc", (se, a, raw) -> {
            Player from = se.player();
            if (silenced(silencedUntil, from)) {
                se.send("sayloc/not possible");
                return;
            }
            String text = raw.substring("sayloc/".length());
            for (GameServer.Session other : s.sessions()) {
                Player p = other.player();
                if (p != null && p.location.equals(from.location)) {
                    other.send("sm/mail/" + from.name + "/" + text);
                }
            }
        });
        s.on("sayto", (se, a, raw) -> {
            Player from = se.player();
            Player to = s.player(a[1]);
            String text = raw.substring(("sayto/" + a[1] + "/").length());
            if (to == null || silenced(silencedUntil, from)
                    || !s.sendTo(to.name, "sm/privatemail/" + from.name + "/" + text)) {
                se.send("sayto/not possible");
            }
        });
        s.on("near", (se, a, raw) -> {
            Player me = se.player();
            Set<String> names = new LinkedHashSet<>();
            for (GameServer.Session other : s.sessions()) {
                Player p = other.player();
                if (p != null && p != me && p.location.equals(me.location) && !hidden.contains(p.name)) {
                    names.add(p.name);
                }
            }
            StringBuilder reply = new StringBuilder("near");
            for (String n : names) reply.append('/').append(n);
            se.send(reply.toString());
        });
        s.on("stelthon", (se, a, raw) -> {
            if (!se.player().admin) {
                se.send("stelthon/not possible");
                return;
            }
            hidden.add(se.player().name);
            se.send("stelthon/ok");
        });
        s.on("stelthoff", (se, a, raw) -> {
            if (!se.player().admin) {
                se.send("stelthoff/not possible");
                return;
            }
            hidden.remove(se.player().name);
            se.send("stelthoff/ok");
        });
        s.on("kick", (se, a, raw) -> {
            Player target = s.player(a[1]);
            if (!se.player().admin || target == null) {
                se.send("kick/not possible");
                return;
            }
            for (GameServer.Session other : s.sessions()) {
                if (other.player() == target) other.close();
            }
            se.send("kick/ok");
        });
        s.on("silence", (se, a, raw) -> {
            Player target = s.player(a[1]);
            if (!se.player().admin || target == null) {
                se.send("silence/not possible");
                return;
            }
            silencedUntil.put(target.name, System.currentTimeMillis() + Integer.parseInt(a[2]) * 60000L);
            se.send("silence/ok");
        });
    }

    private static boolean silenced(Map<String, Long> silencedUntil, Player p) {
        Long until = silencedUntil.get(p.name);
        return until != null && until > System.currentTimeMillis();
    }
}
