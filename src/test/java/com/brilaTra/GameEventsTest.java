/*
 * Drives SMP's event handling with console lines typed through the ConsoleTest base and checks the
 * health, game mode and place that status lines print afterwards. The tests cover nether roof
 * damage, cancelled explosions and portals, max-health loss on death and gain on kills, the kill
 * cooldown, and the battle round's elimination, pause, revival and ranking.
 */
package com.brilaTra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class GameEventsTest extends ConsoleTest {

    @Test
    void netherRoofHurtsOnEveryMoveAndWarnsAtMostOnceInThreeSeconds() {
        // Both moves are above the roof and each costs the default 4.0, so 20 - 8 = 12, yet the
        // warning prints once because the two moves fall within three seconds.
        String roof = run("move Steve nether 130", "move Steve nether 127", "status Steve");
        assertEquals(1, roof.split("Крыша незера обжигает").length - 1);
        assertTrue(roof.contains("health 12.0"));
        // Height 100 in the nether and 130 in the overworld cost nothing; with damage 6 one move
        // takes 12 to 6, and with the switch off health stays at 6.
        assertTrue(run("move Steve nether 100", "move Steve overworld 130", "status Steve").contains("health 12.0"));
        assertTrue(run("/smp nether damage 6", "move Steve nether 130", "status Steve").contains("health 6.0"));
        assertTrue(run("/smp nether off", "move Steve nether 130", "status Steve").contains("health 6.0"));
    }

    @Test
    void explosionsAreCancelledExceptTheWithers() {
        for (String kind : new String[] {"tnt", "creeper", "minecart", "crystal"}) {
            // A player hit by these sources is told and the event is cancelled, while the explode
            // line cancels the explosion silently; wither damage and explosions pass.
            assertEquals("[Steve] [!] Взрывы отключены на этом сервере\ncancelled: true\n", run("hit Steve " + kind));
            assertEquals("cancelled: true\n", run("explode " + kind));
        }
        assertEquals("cancelled: false\n", run("hit Steve wither"));
        assertEquals("cancelled: false\n", run("explode wither"));

        // Alex is moved up to height 80 so that only Steve gets the block-explosion warning.
        run("move Alex overworld 80");
        assertEquals("[Steve] [!] Взрывы блоков отключены на этом сервере\ncancelled: true\n", run("blockexplode overworld 3 64 3"));
    }

    @Test
    void deathTakesHealthOneTickLaterFromAbsorptionFirst() {
        // The loss is reported by the next command rather than the die line, one tick later: max
        // health 20 to 18. With 4 absorption the 2 come from absorption; with 1, the other 1 comes
        // from max health, 18 to 17.
        assertFalse(run("die Steve").contains("потеряли"));
        String loss = run("status Steve");
        assertTrue(loss.contains("[Steve] [!] Вы потеряли 2.0 HP") && loss.contains("max health 18.0, absorption 0.0"));
        assertTrue(run("absorb Steve 4", "die Steve", "status Steve").contains("max health 18.0, absorption 2.0"));
        assertTrue(run("absorb Steve 1", "die Steve", "status Steve").contains("max health 17.0, absorption 0.0"));
    }

    @Test
    void deathAtTheMinimumOrWithLossOffKeepsMaxHealth() {
        // At the minimum of 2 nothing is taken from max health, though absorption is still spent,
        // 1 to 0.
        String minimum = run("/smp hp set Steve 2", "die Steve", "status Steve");
        assertTrue(minimum.contains("У вас уже минимальное количество HP") && minimum.contains("max health 2.0"));
        String partly = run("absorb Steve 1", "die Steve", "status Steve");
        assertTrue(partly.contains("У вас уже минимальное количество HP") && partly.contains("max health 2.0, absorption 0.0"));
        String off = run("/smp hp set Steve 20", "/smp death off", "die Steve", "status Steve");
        assertFalse(off.contains("потеряли"));
        assertTrue(off.contains("max health 20.0"));
    }

    @Test
    void killsRaiseTheKillersMaxHealthUpToTheMaximum() {
        // Health rises with the maximum: a player kill takes both from 16 to 18; a wither kill at
        // max 19 gains only the 1 missing to reach 20, so health goes from 18 to 19.
        String player = run("/smp hp set Steve 16", "die Alex Steve", "status Steve");
        assertTrue(player.contains("[Steve] [!] Вы восстановили 2.0 HP за убийство игрока Alex"));
        assertTrue(player.contains("health 18.0, max health 18.0"));
        String wither = run("/smp hp set Steve 19", "killwither Steve", "status Steve");
        assertTrue(wither.contains("за убийство Визера") && wither.contains("health 19.0, max health 20.0"));
        assertTrue(run("killwither Steve").contains("[Steve] [!] У вас уже максимальное количество HP"));
    }

    @Test
    void killGainsCanBeTurnedOffByKind() {
        String off = run("/smp hp set Steve 10", "/smp kill player off", "/smp kill wither off", "die Alex Steve", "killwither Steve", "status Steve");
        assertFalse(off.contains("восстановили"));
        assertTrue(off.contains("max health 10.0"));
    }

    @Test
    void cooldownBlocksARepeatedKillOnBothSides() {
        // Within the 60-second cooldown a second kill changes neither side: Steve stays at 12 and
        // Alex at the 18 left by the first kill.
        run("/smp hp set Steve 10", "/smp kill cooldown 60", "die Alex Steve");
        String first = run("status Steve", "status Alex");
        assertTrue(first.contains("Steve: health 12.0, max health 12.0") && first.contains("Alex: health 18.0, max health 18.0"));
        String again = run("die Alex Steve", "status Steve", "status Alex");
        assertTrue(again.contains("[Alex] [!] Вы не потеряли HP. Steve должен подождать"));
        assertTrue(again.contains("[Steve] [!] Подождите") && again.contains("перед повторным убийством Alex"));
        assertTrue(again.contains("Steve: health 12.0, max health 12.0") && again.contains("Alex: health 18.0, max health 18.0"));
    }

    @Test
    void battleRoundEliminatesOnceAndShowsTheTopToTheOp() {
        // With Bob there are three participants, so Alex's death leaves 2; he becomes a spectator
        // and keeps 20 max health.
        run("join Bob", "/smp king start");
        String out = run("die Alex", "status Alex");
        assertTrue(out.contains("[all] [КОРОЛЕВСКАЯ БИТВА] Игрок Alex выбыл! Осталось: 2"));
        assertTrue(out.contains("max health 20.0, absorption 0.0, SPECTATOR"));
        // A second death is not announced again, and a death during a pause eliminates nobody.
        assertFalse(run("die Alex").contains("выбыл"));
        assertTrue(run("/smp king pause", "die Bob", "status Bob").contains("SURVIVAL"));
        run("/smp king resume", "die Bob");

        // Only the op who stops the round sees the ranking, with Bob, eliminated last, first; Alex
        // returns to survival with 20 health.
        String stop = run("Steve /smp king stop", "status Alex");
        assertTrue(stop.contains("[Steve] ★ 1. Bob\n[Steve] ★ 2. Alex\n"));
        assertTrue(stop.contains("Alex: health 20.0, max health 20.0, absorption 0.0, SURVIVAL"));
    }

    @Test
    void spawnRevivesOnTheHighestSafeGroundOfTheWorld() {
        // The world is stone up to 64, so Alex lands at 65, centred on block 0,0; the magma block
        // higher up at 70 is passed over.
        run("/smp king start", "die Alex", "move Alex overworld 90");
        new Location(Bukkit.getPlayer("Alex").getWorld(), 0, 70, 0).getBlock().setType(Material.MAGMA_BLOCK);
        String spawn = run("/smp king spawn Alex", "status Alex");
        assertTrue(spawn.contains("[all] [КОРОЛЕВСКАЯ БИТВА] Игрок Alex возрожден! Участников: 2"));
        assertTrue(spawn.contains("SURVIVAL, at overworld 0.5 65.0 0.5"));

        // spawn all revives Steve, and Bob ends on the same spot.
        String all = run("join Bob", "die Steve", "/smp king spawn all", "status Bob");
        assertTrue(all.contains("[all] [КОРОЛЕВСКАЯ БИТВА] Все игроки возрождены! Участников: 3"));
        assertTrue(all.contains("SURVIVAL, at overworld 0.5 65.0 0.5"));
    }

    @Test
    void portalsAreClosedForTheWholeRound() {
        // Outside a round a nether portal works; during a round, paused or not, nether and end
        // portals are both cancelled and Steve stays in the overworld.
        assertTrue(run("portal Steve nether", "status Steve").contains("cancelled: false\nSteve: health 20.0, max health 20.0, absorption 0.0, SURVIVAL, at nether"));
        run("portal Steve overworld", "/smp king start", "/smp king pause");
        String closed = run("portal Steve nether", "endportal Steve end", "status Steve");
        assertEquals(2, closed.split("Вход в ад и энд закрыт во время битвы!\ncancelled: true").length - 1);
        assertTrue(closed.contains("at overworld"));
    }
}
