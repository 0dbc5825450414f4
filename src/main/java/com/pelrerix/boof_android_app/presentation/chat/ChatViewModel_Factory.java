/*
 * Supplies ChatViewModel instances to Dagger. The constructor stores nine providers, and every
 * get() resolves each of them once, in constructor-parameter order. It hands the results to
 * newInstance(), which calls the ChatViewModel constructor positionally. No view model is cached,
 * so each get() returns a new one, while create() only wires the providers and resolves nothing.
 */
package com.pelrerix.boof_android_app.presentation.chat;

import android.content.Context;

import com.pelrerix.boof_android_app.domain.usecase.chat.ChatCompletionsUseCase;
import com.pelrerix.boof_android_app.domain.usecase.chat.CompleteChatUseCase;
import com.pelrerix.boof_android_app.domain.usecase.chat.CreateChatUseCase;
import com.pelrerix.boof_android_app.domain.usecase.chat.GetChatByIdUseCase;
import com.pelrerix.boof_android_app.domain.usecase.chat.GetChatListUseCase;
import com.pelrerix.boof_android_app.domain.usecase.chat.PostChatUseCase;
import com.pelrerix.boof_android_app.domain.usecase.settings.GetModelsUseCase;
import com.pelrerix.boof_android_app.util.FileUploader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  /**
   * The Context provider supplies the first argument; unlike the Profile factory, no separate
   * Application provider is kept.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<CreateChatUseCase> createChatUseCaseProvider;

  private final Provider<PostChatUseCase> postChatUseCaseProvider;

  private final Provider<GetChatByIdUseCase> getChatByIdUseCaseProvider;

  /**
   * Provides GetModelsUseCase, which goes in fifth position between GetChatByIdUseCase and
   * GetChatListUseCase.
   */
  private final Provider<GetModelsUseCase> getModelUseCaseProvider;

  private final Provider<GetChatListUseCase> getChatListUseCaseProvider;

  /**
   * ChatCompletionsUseCase and CompleteChatUseCase are separate types with similar names. Their
   * providers sit in seventh and eighth place to match the constructor.
   */
  private final Provider<ChatCompletionsUseCase> chatCompletionsUseCaseProvider;

  private final Provider<CompleteChatUseCase> completeChatUseCaseProvider;

  /**
   * FileUploader comes from the util package rather than the use-case layer but is injected the
   * same way, as the last argument.
   */
  private final Provider<FileUploader> fileUploaderProvider;

  public ChatViewModel_Factory(Provider<Context> appContextProvider,
      Provider<CreateChatUseCase> createChatUseCaseProvider,
      Provider<PostChatUseCase> postChatUseCaseProvider,
      Provider<GetChatByIdUseCase> getChatByIdUseCaseProvider,
      Provider<GetModelsUseCase> getModelUseCaseProvider,
      Provider<GetChatListUseCase> getChatListUseCaseProvider,
      Provider<ChatCompletionsUseCase> chatCompletionsUseCaseProvider,
      Provider<CompleteChatUseCase> completeChatUseCaseProvider,
      Provider<FileUploader> fileUploaderProvider) {
    this.appContextProvider = appContextProvider;
    this.createChatUseCaseProvider = createChatUseCaseProvider;
    this.postChatUseCaseProvider = postChatUseCaseProvider;
    this.getChatByIdUseCaseProvider = getChatByIdUseCaseProvider;
    this.getModelUseCaseProvider = getModelUseCaseProvider;
    this.getChatListUseCaseProvider = getChatListUseCaseProvider;
    this.chatCompletionsUseCaseProvider = chatCompletionsUseCaseProvider;
    this.completeChatUseCaseProvider = completeChatUseCaseProvider;
    this.fileUploaderProvider = fileUploaderProvider;
  }

  @Override
  public ChatViewModel get() {
    // Nine provider lookups happen on every call. If any provider throws, no ChatViewModel is
    // built and the exception propagates from get().
    return newInstance(appContextProvider.get(), createChatUseCaseProvider.get(), postChatUseCaseProvider.get(), getChatByIdUseCaseProvider.get(), getModelUseCaseProvider.get(), getChatListUseCaseProvider.get(), chatCompletionsUseCaseProvider.get(), completeChatUseCaseProvider.get(), fileUploaderProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<CreateChatUseCase> createChatUseCaseProvider,
      Provider<PostChatUseCase> postChatUseCaseProvider,
      Provider<GetChatByIdUseCase> getChatByIdUseCaseProvider,
      Provider<GetModelsUseCase> getModelUseCaseProvider,
      Provider<GetChatListUseCase> getChatListUseCaseProvider,
      Provider<ChatCompletionsUseCase> chatCompletionsUseCaseProvider,
      Provider<CompleteChatUseCase> completeChatUseCaseProvider,
      Provider<FileUploader> fileUploaderProvider) {
    return new ChatViewModel_Factory(appContextProvider, createChatUseCaseProvider, postChatUseCaseProvider, getChatByIdUseCaseProvider, getModelUseCaseProvider, getChatListUseCaseProvider, chatCompletionsUseCaseProvider, completeChatUseCaseProvider, fileUploaderProvider);
  }

  /**
   * All nine parameter types differ, so passing arguments in the wrong order fails to compile.
   * Adding or removing a ChatViewModel constructor parameter means changing the fields,
   * constructor, get(), create() and this method together.
   */
  public static ChatViewModel newInstance(Context appContext, CreateChatUseCase createChatUseCase,
      PostChatUseCase postChatUseCase, GetChatByIdUseCase getChatByIdUseCase,
      GetModelsUseCase getModelUseCase, GetChatListUseCase getChatListUseCase,
      ChatCompletionsUseCase chatCompletionsUseCase, CompleteChatUseCase completeChatUseCase,
      FileUploader fileUploader) {
    return new ChatViewModel(appContext, createChatUseCase, postChatUseCase, getChatByIdUseCase, getModelUseCase, getChatListUseCase, chatCompletionsUseCase, completeChatUseCase, fileUploader);
  }
}
