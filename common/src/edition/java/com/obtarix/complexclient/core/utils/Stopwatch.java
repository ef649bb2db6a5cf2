/*
 * Accumulating timers keyed by the hash code of a name: start records a nanoTime start and counts
 * that start, stop adds the elapsed span to a running total, and the getters and printers report
 * that total plus any span still open. All state lives in four maps indexed by the same hash, so
 * two names with equal hash codes share one timer.
 */
package com.obtarix.complexclient.core.utils;

import com.obtarix.complexclient.core.ComplexCore;

import java.util.HashMap;

public class Stopwatch {
    
    private final HashMap<Integer, Integer> Iterations = new HashMap<>();
    private final HashMap<Integer, String> HashNames = new HashMap<>();
    private final HashMap<Integer, Long> TotalRunTime = new HashMap<>();
    private final HashMap<Integer, Long> StartTime = new HashMap<>();
    
    public Stopwatch() {}
    
    
    /**
     * Clears every map for the hash, so the name, start count and total all begin again from
     * nothing.
     */
    public void reset(int hash) {
        HashNames.remove(hash);
        StartTime.remove(hash);
        TotalRunTime.remove(hash);
        Iterations.remove(hash);
    }
    
    public void reset(String key) {
        reset(key.hashCode());
    }
    
    public void stop(int hash) {
        if (!StartTime.containsKey(hash)) {
            return;
        }
        // Adds the open span to the stored total; removing the start afterwards marks the timer
        // stopped, so a second stop returns early.
        TotalRunTime.put(hash, TotalRunTime.getOrDefault(hash, 0L) + System.nanoTime() - StartTime.getOrDefault(hash, 0L));
        StartTime.remove(hash);
    }
    
    public void stop(String key) {
        stop(key.hashCode());
    }
    
    
    public long getTotalTimeNanoseconds(int hash) {
        var start = StartTime.getOrDefault(hash, 0L);
        // A start of 0 is the map default and means not running, so only a running timer adds its
        // elapsed span.
        return TotalRunTime.getOrDefault(hash, 0L) + ((start > 0) ? System.nanoTime() - start : 0L);
    }
    
    public long getTotalTime(int hash) {
        var start = StartTime.getOrDefault(hash, 0L);
        // Integer division to milliseconds, so 2_999_999 ns reports as 2.
        return (TotalRunTime.getOrDefault(hash, 0L) + ((start > 0) ? System.nanoTime() - start : 0L)) / 1_000_000;
    }
    
    public void start(String key) {
        var hash = key.hashCode();
        // A start while already running is ignored, so a repeated start neither resets the clock
        // nor raises the iteration count.
        if (StartTime.containsKey(hash)) {
            return;
        }
        HashNames.put(hash, key);
        Iterations.put(hash, Iterations.getOrDefault(hash, 0) + 1);
        StartTime.put(hash, System.nanoTime());
    }
    
    private void printTime(int hash) {
        var time = getTotalTime(hash);
        ComplexCore.log(HashNames.getOrDefault(hash, "(" + hash + ")") + " has had (" + time + ") [" + TimeUtil.getNiceDate(time) + "] in " + Iterations.getOrDefault(hash, 0) + " with Starts");
    }
    
    private void printTimeNanoseconds(int hash) {
        var time = getTotalTimeNanoseconds(hash);
        ComplexCore.log(HashNames.getOrDefault(hash, "(" + hash + ")") + " has had (" + time + ") [" + TimeUtil.getNiceDateNanos(time) + "] in " + Iterations.getOrDefault(hash, 0) + " with Starts");
    }
    
    public void printAllKeys() {
        // Only keys stopped at least once are in TotalRunTime, so a timer that has started but
        // never stopped is not printed.
        for (var v : TotalRunTime.entrySet()) {
            printTime(v.getKey());
        }
    }
    
    public void printAllKeysNanoseconds() {
        for (var v : TotalRunTime.entrySet()) {
            printTimeNanoseconds(v.getKey());
        }
    }
    
    
}
