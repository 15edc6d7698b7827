/*
 * Types /smp commands at the console through the ConsoleTest base and checks both the replies and
 * what ends up in config.yml, reading the file before and after refused commands to show they
 * write nothing. The tests cover first start and restart, help and permissions, reload, each
 * setting's switch, hp changes with their limits, tab completion and the battle-round state
 * checks.
 */
package com.brilaTra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SMPCommandTest extends ConsoleTest {

    @Test
    void firstStartWritesTheFilesAndARestartKeepsAnEditedConfig() throws Exception {
        // The first start copies config.yml and messages.yml into SMP's folder; the load line is
        // checked on the raw start output, where its &a code is left as written.
        assertTrue(Files.exists(config()) && new File(plugins, "SMP/messages.yml").exists());
        assertTrue(startOutput.contains("[SMP] &aSMP плагин успешно загружен!"));
        assertEquals("[SMP] SMP плагин выгружен!\n", run("stop"));

        // Calling start again builds a new server over the same folder, so the edited 9.0 must
        // survive rather than be replaced by the bundled default.
        editConfig("roof-damage: 4.0", "roof-damage: 9.0");
        start();
        assertTrue(run("/smp info").contains("Значение урона: 9.0"));
    }

    @Test
    void helpListsTheCommandsAndOnlyAdminsMayUseThem() throws Exception {
        assertTrue(run("/smp").contains("/smp info - Показать текущие настройки"));
        // Reading output directly skips run's colour stripping, so this checks that an unknown
        // subcommand shows the help with its header colour translated to the §x form.
        output.reset();
        server.handle("/smp foo");
        assertTrue(output.toString(StandardCharsets.UTF_8).contains("§x§1§8§d§e§8§5§l[SMP] §fДоступные команды:"));

        String before = Files.readString(config());
        // Alex is not an op, so the refusal must leave config.yml exactly as it was.
        assertEquals("[Alex] [!] У вас нет прав на использование этой команды\n", run("Alex /smp nether off"));
        assertEquals(before, Files.readString(config()));
        assertTrue(run("Steve /smp info").contains("[Steve] Урон в незере: Включен"));
    }

    @Test
    void reloadAppliesTheEditedFile() throws Exception {
        // After reload the 7.0 damage applies at once: one roof move takes 20 to 13.
        editConfig("roof-damage: 4.0", "roof-damage: 7.0");
        assertTrue(run("/smp reload").contains("Конфигурация перезагружена"));
        assertTrue(run("move Steve nether 130", "status Steve").contains("health 13.0"));
    }

    @Test
    void infoShowsEverySetting() {
        // The defaults of a fresh config: roof damage 4.0 and no kill cooldown.
        assertEquals("""
                [console] [SMP] Текущие настройки:
                [console] Урон в незере: Включен
                [console] Значение урона: 4.0
                [console] Потеря HP при смерти: Включена
                [console] Восстановление за игрока: Включено
                [console] Восстановление за визера: Включено
                [console] Кулдаун на убийство: 0 сек
                """, run("/smp info"));
    }

    @Test
    void netherSwitchAndDamageAreSaved() throws Exception {
        // Each switch answers with "already" when set to the state it is in.
        assertTrue(run("/smp nether off").contains("Урон на крыше незера выключен"));
        assertTrue(run("/smp nether off").contains("Урон на крыше незера уже выключен"));
        assertTrue(run("/smp nether on").contains("Урон на крыше незера включен"));
        assertTrue(run("/smp nether on").contains("Урон на крыше незера уже включен"));
        assertTrue(run("/smp nether damage 6").contains("Урон на крыше незера установлен на 6.0"));

        // abc is refused without a write, so the file still holds the 6.0 saved just before.
        String before = Files.readString(config());
        assertTrue(run("/smp nether damage abc").contains("Неверное значение урона"));
        assertEquals(before, Files.readString(config()));
        assertTrue(before.contains("roof-damage: 6.0"));
    }

    @Test
    void deathSwitchIsSaved() throws Exception {
        assertTrue(run("/smp death off").contains("Потеря HP при смерти выключена"));
        assertTrue(run("/smp death off").contains("Потеря HP при смерти уже выключена"));
        assertTrue(Files.readString(config()).contains("loss-enabled: false"));
        assertTrue(run("/smp death on").contains("Потеря HP при смерти включена"));
        assertTrue(run("/smp death on").contains("Потеря HP при смерти уже включена"));
    }

    @Test
    void killSettingsAreSavedAndAWrongCooldownIsRefused() throws Exception {
        assertTrue(run("/smp kill player off").contains("за убийство игрока выключено"));
        assertTrue(run("/smp kill player on").contains("за убийство игрока включено"));
        assertTrue(run("/smp kill wither off").contains("за убийство визера выключено"));
        assertTrue(run("/smp kill wither off").contains("за убийство визера уже выключено"));
        // A cooldown of 0 is reported as turned off and 1.5 is refused, leaving
        // gain-wither-enabled false and kill-cooldown 0 from the earlier commands in the file.
        assertTrue(run("/smp kill cooldown 30").contains("Кулдаун на убийство установлен на 30 секунд"));
        assertTrue(run("/smp kill cooldown 0").contains("Кулдаун на убийство отключен"));

        String before = Files.readString(config());
        assertTrue(run("/smp kill cooldown 1.5").contains("Неверное значение кулдауна"));
        assertEquals(before, Files.readString(config()));
        assertTrue(before.contains("gain-wither-enabled: false") && before.contains("kill-cooldown: 0"));
    }

    @Test
    void hpSetIsClampedAndAddAndRemoveStayInRange() {
        // Setting 10 lowers health with the maximum; 25 is clamped to 20 while health stays 10,
        // and 0 to the minimum of 2, which health follows.
        String set = run("/smp hp set Steve 10", "status Steve");
        assertTrue(set.contains("[console] [!] Максимальное HP игрока Steve установлено на 10.0"));
        assertTrue(set.contains("[Steve] [!] Ваше максимальное HP установлено на 10.0"));
        assertTrue(set.contains("health 10.0, max health 10.0"));
        assertTrue(run("/smp hp set Steve 25", "status Steve").contains("health 10.0, max health 20.0"));
        assertTrue(run("/smp hp set Steve 0", "status Steve").contains("health 2.0, max health 2.0"));

        // add and remove keep the maximum within 2 to 20 and move health with it: 2 + 6 = 8, 8 +
        // 30 caps at 20, 20 - 25 floors at 2, while the message repeats the 25.0 asked for.
        String add = run("/smp hp add Steve 6", "status Steve");
        assertTrue(add.contains("[Steve] [!] Вам добавлено 6.0 HP") && add.contains("health 8.0, max health 8.0"));
        assertTrue(run("/smp hp add Steve 30", "status Steve").contains("health 20.0, max health 20.0"));
        String remove = run("/smp hp remove Steve 25", "status Steve");
        assertTrue(remove.contains("[Steve] [!] У вас удалено 25.0 HP") && remove.contains("health 2.0, max health 2.0"));
    }

    @Test
    void hpReportsAnUnknownPlayerBeforeAWrongAmount() {
        // Bob has not joined, so the name fails first even though abc is wrong too; for Steve the
        // amount fails and his maximum is untouched.
        assertEquals("[console] [!] Игрок не найден\n", run("/smp hp set Bob abc"));
        assertEquals("[console] [!] Неверное значение HP\n", run("/smp hp add Steve abc"));
        assertTrue(run("status Steve").contains("max health 20.0"));
    }

    @Test
    void tabCompletesEachWord() {
        // A trailing space makes an empty last word, which is what gets completed: names come as
        // Steve, Alex, king spawn adds all, and a cooldown gets no suggestions.
        assertEquals("completions: [reload, nether, death, kill, hp, king, info]\n", run("tab /smp "));
        assertEquals("completions: [player, wither, cooldown]\n", run("tab /smp kill "));
        assertEquals("completions: [on, off]\n", run("tab /smp kill wither "));
        assertEquals("completions: []\n", run("tab /smp kill cooldown "));
        assertEquals("completions: [Steve, Alex]\n", run("tab Steve /smp hp set "));
        assertEquals("completions: [Steve, Alex, all]\n", run("tab /smp king spawn "));
        assertEquals("completions: [2, 4, 6, 8, 10, 20]\n", run("tab /smp hp add Steve "));
    }

    @Test
    void battleRoundCommandsCheckTheState() {
        // Every action but start is refused while no round runs.
        for (String action : new String[] {"pause", "resume", "stop", "spawn all"}) {
            assertEquals("[console] [!] Игра не активна\n", run("/smp king " + action));
        }
        String start = run("/smp king start");
        assertTrue(start.contains("[all] [КОРОЛЕВСКАЯ БИТВА] Участников: 2"));
        assertTrue(start.contains("[console] [!] Королевская битва запущена"));
        assertTrue(run("/smp king start").contains("Игра уже активна"));
        assertTrue(run("/smp king resume").contains("Игра не на паузе"));
        assertTrue(run("/smp king pause").contains("[all] [КОРОЛЕВСКАЯ БИТВА] Битва приостановлена"));
        assertTrue(run("/smp king pause").contains("Игра уже на паузе"));
        assertTrue(run("/smp king resume").contains("[all] [КОРОЛЕВСКАЯ БИТВА] Битва возобновлена"));
        assertTrue(run("/smp king spawn").contains("Использование: /smp king spawn <игрок/all>"));

        // With nobody eliminated, stop prints no ranking.
        String stop = run("/smp king stop");
        assertTrue(stop.contains("[all] [КОРОЛЕВСКАЯ БИТВА] Битва окончена") && stop.contains("Игра остановлена"));
        assertFalse(stop.contains("Топ битвы"));
    }
}
