/*
 * Wraps the session-server join and the login failure message built in joinServerSession. A join
 * that fails with an AuthenticationException whose message contains an HTML title is retried after
 * 3 and then 5 more seconds, and a failure message carrying such a page is cut down to the page's
 * title.
 */
package com.obtarix.mixins.impl.base.fixes;

import com.obtarix.complexclient.core.ComplexCore;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.authlib.exceptions.AuthenticationException;
import com.mojang.authlib.minecraft.MinecraftSessionService;

import java.util.UUID;

import net.minecraft.class_5250;
import net.minecraft.class_635;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_635.class)
public class MixinClientHandshakePacketListenerImpl {
    
    @WrapOperation(method = "joinServerSession", at = @At(value = "INVOKE", target = "Lcom/mojang/authlib/minecraft/MinecraftSessionService;joinServer(Ljava/util/UUID;Ljava/lang/String;Ljava/lang/String;)V"))
    private void onJoinServer(MinecraftSessionService instance, UUID profileId, String authenticationToken, String serverId, Operation<Void> original) {
        try {
            // First attempt; an error of any other kind is rethrown unchanged.
            original.call(instance, profileId, authenticationToken, serverId);
        } catch (Throwable t) {
            if (!wasInvalidError(t)) {
                throw t;
            } else {
                try {
                    // Blocks the handshake thread for 3 seconds before the second attempt.
                    Thread.sleep(3_000L);
                    original.call(instance, profileId, authenticationToken, serverId);
                } catch (Throwable e) {
                    if (wasInvalidError(e)) { //Mojang authentication issues, could be pretty lengthy
                        try {
                            Thread.sleep(5_000L);
                            original.call(instance, profileId, authenticationToken, serverId);
                        } catch (Throwable ignored2) {
                            // When the third attempt also fails, the first exception is rethrown,
                            // so the caller sees the cause of the first failure.
                            throw t;
                        }
                    } else {
                        // A second failure of another kind, or an interrupted wait, fails the
                        // login with the first exception too.
                        throw t;
                    }
                }

            }
        }
    }

    private boolean wasInvalidError(Throwable e) {
        // A null message counts as no match.
        return e instanceof AuthenticationException && e.getMessage() != null && e.getMessage().contains("<title>");
    }

    @WrapOperation(method = "joinServerSession", at = @At(value = "INVOKE", target = "Lnet/minecraft/text/Text;translatable(Ljava/lang/String;[Ljava/lang/Object;)Lnet/minecraft/text/MutableText;"))
    private class_5250 onGenerateMessage(String key, Object[] args,  Operation<class_5250> original) {
        try {
            // Only the login-failed key, compared ignoring case, with a single String argument
            // containing <title> is rewritten; every other call passes through with its own
            // arguments.
            if (key != null && key.equalsIgnoreCase("disconnect.loginFailedInfo")) {
                if (args.length == 1 && args[0] != null) {
                    if (args[0] instanceof String s && s.contains("<title>")) {
                        ComplexCore.log("Mojang Auth Error!\nMicrosoft is likely having issues right now... try again in a few seconds!\nauthenticateServer responded with " + s);
                        String[] contents = s.split("<title>");
                        if (contents.length > 1) {
                            // Keeps the text between the first <title> and the following </title>,
                            // so an argument of "a<title>Bad Gateway</title>b" gives Reason: Bad
                            // Gateway.
                            return original.call(key, new Object[]{"Mojang Auth Error!\nMicrosoft is likely having issues right now... try again in a few seconds!\nReason: " + contents[1].split("</title>")[0]});
                        } else {
                            return original.call(key, new Object[]{"Mojang Auth Error!\nMicrosoft is likely having issues right now... try again in a few seconds!"});
                        }
                    }
                }
            }
            return original.call(key, args);
        } catch (Throwable t) {
            // Any exception while inspecting or building the message falls back to the generic
            // text, so the disconnect screen still gets a message.
            return original.call(key, new Object[]{"Mojang Auth Error!\nMicrosoft is likely having issues right now... try again in a few seconds!"});
        }
    }
    
}
